package com.cytavo.common.file.enums;

/**
 * 文件的上传的类型
 *
 */
public enum FileSavedType {

    //方形LOGO
    corp_rect_logo,
    //圆形LOGO
    corp_square_logo,
    //去除裁剪图标后的LOGO
    corp_logo,
    //定制LOGO
    custom_corp_logo,
    //企业证书
    corp_cert,
    //简历头像
    resume_avatar,
    //社区头像
    avatar,
    //手机头像
    mobile_avatar,
    //social app头像
    sapp_avatar,
    //云文件
    file,
    //NC审批的附件
    nc_file,
    //邮件附件
    resume_affix,
    //无裁剪图片
    logo_no_crop,
    //编辑器图片上传
    image,
    //编辑器图片(通用)
    common_image,
    //职场表情
    work_image,
    //职场相册
    work_photo,
    //logo
    corp_logo2,
    //微博
    micro_blog,
    //话题附件
    topic_affix,
    //微信摇摇
    phone_share,
    //候选人证照
    candidate_photo,
    //团队效率,
    team_work,
    //职场流
    water_flow,
    //电子图书
    book_imag,
    //图片分享
    image_share,
    //扎客头像
    wika_avatar,
    //扎客二维码
    wika_avatar_qr,

    /**
     * Constant names reach the server as the upload "type" form field (FileUploadService sends the
     * enum's toString), so renaming a constant changes the value sent.
     */
    wireless_grumble,  //无线吐槽图片
    
    album,    //相册图片
    
    //小推送Push图片
    small_push,
    //Toast图片
    toast_image
}
